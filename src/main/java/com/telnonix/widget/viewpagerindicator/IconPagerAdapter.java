/*
 * Lets a pager adapter supply an icon resource id for each page index.
 */
package com.telnonix.widget.viewpagerindicator;

public interface IconPagerAdapter {
    
    int getIconResId(int index);
    
    int getCount();
}
