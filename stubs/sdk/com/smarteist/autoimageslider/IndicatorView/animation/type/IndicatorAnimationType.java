// Stand-in for the autoimageslider library (com.smarteist) as this app calls it (served by no registry): the page indicator's animation styles.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    WORM
}
