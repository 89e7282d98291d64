/*
 * Request body for the login call, pairing a phone number with a code.
 */
package app.gallezo.shopapp.data.model

data class LoginByCodeRequest(
    val phone: String,
    val code: String
)
