package garvalia.dslrcamera.blurphoto.insta;

import java.util.ArrayList;

/** A menu entry: an icon (a drawable or colour resource), a title and, for a category, its items. */
public class Menu {

    private final int icon;
    private final String title;
    private final ArrayList<Menu> menus;

    /**
     * A leaf entry gets its own empty list, so getMenus never returns null for it.
     */
    public Menu(int icon, String title) {
        this(icon, title, new ArrayList<Menu>());
    }

    /**
     * The list is kept as given, not copied, so later changes to it show through getMenus.
     */
    public Menu(int icon, String title, ArrayList<Menu> menus) {
        this.icon = icon;
        this.title = title;
        this.menus = menus;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Menu> getMenus() {
        return menus;
    }
}
