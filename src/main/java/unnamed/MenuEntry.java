package unnamed;

/** A drawer entry: its name and the URL it loads. */
public class MenuEntry {
    public String name;
    public String url;

    public MenuEntry(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
