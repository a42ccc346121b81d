package com.bridatia.iconchanger.launcher.widget.W_calendar.item;

/**
 * One calendar event occurrence: title, begin and end in epoch milliseconds, all-day flag and the
 * colour the calendar shows it in.
 */
public class ItemEvent {
    private final String title;
    private final long begin;
    private final long end;
    private final boolean allDay;
    private final int color;

    public ItemEvent(String title, long begin, long end, boolean allDay, int color) {
        this.title = title;
        this.begin = begin;
        this.end = end;
        this.allDay = allDay;
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public long getBegin() {
        return begin;
    }

    public long getEnd() {
        return end;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public int getColor() {
        return color;
    }
}
