/*
 * Keeps the selected tab as a plain mutable string, starting at "recommend".
 */
package app.gallezo.shopapp.ui

import app.gallezo.shopapp.ui.base.BaseViewModel

class MainViewModel : BaseViewModel() {

    var selectedTab = "recommend"
}
