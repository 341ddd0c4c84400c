package com.melvivan.rxbus.event;

/** Shows or hides the image at itemPosition of a list page while its full-screen view is open. */
public class ChangeImageVisibility {
    private final boolean visible;
    private final int pageType;
    private final int itemPosition;

    public ChangeImageVisibility(boolean visible, int pageType, int itemPosition) {
        this.visible = visible;
        this.pageType = pageType;
        this.itemPosition = itemPosition;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getPageType() {
        return pageType;
    }

    public int getItemPosition() {
        return itemPosition;
    }
}
