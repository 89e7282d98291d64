package app.gallezo.shopapp.data.repository

import app.gallezo.shopapp.ScriptedServer
import app.gallezo.shopapp.TestSupport
import app.gallezo.shopapp.data.ApiException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EmojiRepositoryTest {

    @Test
    fun envelopeCodeDecidesSuccessAndNullDataIsEmpty() {
        TestSupport.backend()
        val backend = EmojiRepository.getInstance()
        assertEquals(listOf(105, 106), backend.getItems(2, 1, 2).blockingFirst().getOrThrow().map { it.id })
        assertEquals(Unit, backend.incrementView(105).blockingFirst().getOrThrow())
        val missing = backend.incrementDownload(999).blockingFirst().exceptionOrNull() as ApiException
        assertEquals(404 to "表情不存在", missing.code to missing.message)

        // This body has code 200 but no data field, so both list calls below succeed with empty
        // lists.
        val replies = ScriptedServer(200, """{"code": 200, "msg": "ok"}""")
        val repo = replies.serving { EmojiRepository() }
        assertEquals(emptyList<Any>(), repo.getCategories(1, 10).blockingFirst().getOrThrow())
        assertEquals(emptyList<Any>(), repo.getHotItems(1, 10).blockingFirst().getOrThrow())
        replies.stop()
        // After stop, getItems reports the refused connection as an error rather than an empty
        // list.
        val down = repo.getItems(1, 1, 10).blockingFirst().exceptionOrNull() as ApiException
        assertEquals(ApiException.CODE_NETWORK_ERROR, down.code)
    }

    @Test
    fun materialsReadTheSuccShapeOrAListEnvelopeElseNothing() {
        val server = TestSupport.backend()
        val groups = EmojiRepository.getInstance().getMaterials(2).blockingFirst().getOrThrow()
        assertEquals(listOf(21, 22), groups.map { it.id })
        assertEquals(server.baseUrl + "img/face_mouth_1.png", groups[1].data[0])

        val replies = ScriptedServer(200, """{"code": 200, "msg": "", "data": [{"id": 5}, {"id": 6}]}""")
        val repo = replies.serving { EmojiRepository() }
        assertEquals(listOf(5, 6), repo.getMaterials(1).blockingFirst().getOrThrow().map { it.id })
        // Every case must give an empty list, not a failure: succ false, a data object instead of
        // a list, a body that is not JSON, and a succ body sent with status 503.
        for ((status, body) in listOf(
            200 to """{"succ": false, "statusCode": 500, "data": null}""",
            200 to """{"code": 200, "msg": "", "data": {"id": 5}}""",
            200 to "<html>",
            503 to """{"succ": true, "statusCode": 200, "data": [{"id": 5}]}""",
        )) {
            replies.status = status
            replies.body = body
            // The body is passed as the assertion message, so a failing case names itself.
            assertEquals(body, emptyList<Any>(), repo.getMaterials(1).blockingFirst().getOrThrow())
        }
        replies.stop()
        // Even a refused connection yields an empty list, unlike getItems above.
        assertEquals(emptyList<Any>(), repo.getMaterials(1).blockingFirst().getOrThrow())
    }
}
