/*
 * Event with a type code from the companion constants, plus a background color or a refresh flag
 * depending on which constructor built it.
 */
package com.solmetec.appclient.home.event

class UpdateHomeTopEvent {
    var bgColor: Int = 0
    var type: Int = 0
    /**
     * Fields the chosen constructor does not set keep their defaults: 0 for bgColor and false for
     * isCanRefresh.
     */
    var isCanRefresh = false


    constructor(bgColor: Int, type: Int) {
        this.bgColor = bgColor
        this.type = type
    }

    constructor(type: Int) {
        this.type = type
    }

    constructor(type: Int, canRefresh: Boolean) {
        this.isCanRefresh = canRefresh
        this.type = type
    }

    companion object {
        const val UPDATE_HOME_TAB_BG = 1
        const val UPDATE_OTHER_TAB_BG = 2
        const val UPDATE_ADDRESS = 3
        const val UPDATE_REFRESH_ENABLE = 4
        const val UPDATE_REFRESH_COMPLET = 5
        const val UPDATE_GET_HOME_TAB = 6
    }
}
