package app.gallezo.shopapp.data.repository

import app.gallezo.shopapp.ScriptedServer
import app.gallezo.shopapp.TestSupport
import app.gallezo.shopapp.data.ApiException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest {

    /**
     * The cast makes a successful Result, or one that failed with another exception type, fail the
     * test here.
     */
    private fun failure(result: Result<*>) = (result.exceptionOrNull() as ApiException).let { it.code to it.message }

    @Test
    fun errorsCarryTheBodysDetailElseAFallbackText() {
        TestSupport.backend()
        val backend = AuthRepository.getInstance()
        assertEquals(400 to "手机号格式不正确", failure(backend.sendCode("12345").blockingFirst()))
        assertEquals(true, backend.sendCode("13900001111").blockingFirst().getOrNull())
        assertEquals(400 to "验证码错误或已过期", failure(backend.login("13900001111", "0").blockingFirst()))

        val replies = ScriptedServer(500, "Internal Server Error")
        val repo = replies.serving { AuthRepository() }
        assertEquals(500 to "发送失败 (500)", failure(repo.sendCode("13900001111").blockingFirst()))
        assertEquals(500 to "登录失败 (500)", failure(repo.login("13900001111", "1234").blockingFirst()))
        replies.status = 422
        replies.body = """{"detail": 42}"""
        // A detail that is not a string gets the same fallback as a plain-text body: the action's
        // text with the status in brackets.
        assertEquals(422 to "发送失败 (422)", failure(repo.sendCode("13900001111").blockingFirst()))

        // a 2xx reply can still refuse
        replies.status = 200
        replies.body = """{"success": false, "message": "发送过于频繁"}"""
        // A 200 reply with success false still fails with code 200, and its message becomes the
        // text; without a message the text has no status appended.
        assertEquals(200 to "发送过于频繁", failure(repo.sendCode("13900001111").blockingFirst()))
        replies.body = """{"success": false}"""
        assertEquals(200 to "发送失败", failure(repo.sendCode("13900001111").blockingFirst()))
        replies.body = """{"token_type": "Bearer"}"""
        // A login reply with no access_token is an error even under status 200.
        assertEquals(200 to "登录响应缺少 access_token", failure(repo.login("13900001111", "1234").blockingFirst()))

        replies.stop()
        // Once the server has stopped, the connection failure maps to CODE_NETWORK_ERROR; its
        // message is not checked.
        assertEquals(ApiException.CODE_NETWORK_ERROR, failure(repo.login("13900001111", "1234").blockingFirst()).first)
    }
}
