package consent;

import java.util.List;

/**
 * A consent document (privacy notice, terms and conditions, data consent): its title, its HTML
 * text and the options the user may tick.
 */
public class ConsentContent {

    private String title;
    private String html;
    private List<Option> options;

    public String title() { return title; }
    public String html() { return html; }
    public List<Option> options() { return options; }

    /**
     * One option to tick; key is its dictionary text key.
     */
    public static class Option {
        private int id;
        private String key;

        public int id() { return id; }
        public String key() { return key; }
    }
}
