/*
 * A callback that receives the adapter position of the clicked item.
 */
package com.gallanor.blackwallpapers.savebattery;

public interface ItemClickListener {

    void onItemClick(int position);
}
