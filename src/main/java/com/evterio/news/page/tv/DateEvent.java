/*
 * Event carrying a list id and a day offset from today, -3 to 3.
 */
package com.evterio.news.page.tv;

public class DateEvent {

    public int subtract;
    public String id;
}
