package app.pdf.export;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds a list of filter names and a list of filter types.
 */
public class FilterSettings {
    /**
     * Both lists start empty rather than null.
     */
    public List<String> filterNames = new LinkedList<>();
    public List<FilterType> filters = new LinkedList<>();
}
