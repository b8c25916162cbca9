package com.download.get;

import androidx.appcompat.widget.SearchView;

/** Search by name: the query filters both pages */
final class SearchQueryListener implements SearchView.OnQueryTextListener {
    final Main main;   // parent
    final SearchView searchView;
    SearchQueryListener(Main main, SearchView searchView) { this.main=main; this.searchView=searchView; }
    @Override
    public final boolean onQueryTextSubmit(String query) {
        searchView.clearFocus();
        return true;
    }
    @Override
    public final boolean onQueryTextChange(String query) {
        // LinkList matches lower-case names, so the query is stored lower case; empty means none.
        Main.selectedFolder=(query==null || query.length()==0) ? null : query.toLowerCase();
        Main.refreshAll();
        return true;
    }
}
