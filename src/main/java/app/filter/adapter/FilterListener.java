package app.filter.adapter;

// Host of FilterAdapter; the adapter treats it as EditDocActivity.
public interface FilterListener {
}
