package com.download.get;

/** Swipe between pages */
final class PageChangeListener implements androidx.viewpager.widget.n {

    final Main main;   // parent
    PageChangeListener(Main main) { this.main=main; }

    @Override
    public final void a(int position) {
        // Positions without a holder are ignored, and fullFilter stays unchanged.
        if (Main.pageHolders[position]==null) return;
        Main.fullFilter=position;
        main.clearSelection();
        Main.broadcastLeft();
        Main.updateTabs(main);
        // Called with a null intent, so that onReceive must not read it.
        main.tabReceiver.onReceive(main.activity,null);
        if (Pref.autoFloat) main.floatingButton.a();
    }

    @Override
    public final void a(int position, float offset) { }

    @Override
    public final void b(int state) {
        Main.active=(state==0);
    }
}
