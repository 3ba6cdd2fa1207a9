package garvalia.dslrcamera.blurphoto.util.bean;

/**
 * A preset of one effect group. The type is the group's slot in the editor's chain; the config is
 * a filter rule with {0} where the 0..100 strength goes.
 */
public class FilterConfig {

    private final String name;
    private final int type;
    private final String config;
    /**
     * The only mutable field: the strength that replaces {0}, from 0 to 100. The setter does not
     * clamp it.
     */
    private int intensive;

    public FilterConfig(String name, int type, String config, int intensive) {
        this.name = name;
        this.type = type;
        this.config = config;
        this.intensive = intensive;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getConfig() {
        return config;
    }

    public int getIntensive() {
        return intensive;
    }

    public void setIntensive(int intensive) {
        this.intensive = intensive;
    }
}
