/*
 * One menu row: its title, its icon resource id, and whether its dot is shown.
 */
package model;

public class MeItem {
    public String title;
    public int icon;
    public boolean enabled;

    public MeItem(String title, int icon, boolean enabled) {
        this.title = title;
        this.icon = icon;
        this.enabled = enabled;
    }
}
