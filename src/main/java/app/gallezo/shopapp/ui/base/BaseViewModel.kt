/*
 * Shared parent for the app's view models, adding nothing to BaseViewModelH.
 */
package app.gallezo.shopapp.ui.base

import com.hh.hhlib.base.BaseViewModelH

abstract class BaseViewModel : BaseViewModelH()
