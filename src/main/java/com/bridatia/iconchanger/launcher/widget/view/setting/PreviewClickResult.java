package com.bridatia.iconchanger.launcher.widget.view.setting;

/**
 * Clicks in the widget picker: a header card sends its string resource id (0 for the ad card), an
 * app row sends its preview item.
 */
public interface PreviewClickResult {
    void onPreviewClick(int id);

    void onItemWidgetClick(ItemWidgetPreview itemWidgetPreview);
}
