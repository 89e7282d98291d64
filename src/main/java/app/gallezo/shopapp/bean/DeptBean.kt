/*
 * The department a user record may carry; the app reads none of its fields.
 */
package app.gallezo.shopapp.bean

class DeptBean
