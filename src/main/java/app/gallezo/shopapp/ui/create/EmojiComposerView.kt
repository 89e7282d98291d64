/*
 * Renders an editable composite over a white background: one body bitmap fitted and centred by a
 * matrix, a stack of sticker layers placed by percentage of the view size, and an optional caption
 * near the bottom. Setters change state and invalidate. drawContent paints body, then layers, then
 * caption, both on screen after child views and into exportBitmap. Touch handling picks the
 * selected layer's handle or else the topmost layer under a press and sets a mode that ACTION_MOVE
 * uses to drag or resize it. The view owns every bitmap handed to it and recycles it on
 * replacement, removal and detach.
 */
package app.gallezo.shopapp.ui.create

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class EmojiComposerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Owned by the view: recycled by setBody when replaced and by onDetachedFromWindow.
     */
    private var body: Bitmap? = null
    /**
     * Maps body pixels to view pixels; updateMatrix rebuilds it from scratch after every size,
     * scale or rotation change rather than editing it step by step.
     */
    private val matrix = Matrix()

    /**
     * User factor multiplied onto the fit-to-box base scale in updateMatrix; 1 means the body fits
     * 80% of the shorter view side.
     */
    private var scale = 1f
    private var rotation = 0f
    private var opacity = 1.0f

    /**
     * Previous pointer position, updated at the end of every ACTION_MOVE so dragging uses
     * per-event deltas.
     */
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Gesture start point; the scale handle measures from here rather than from the last event, so
     * resizing is an absolute offset from initialScale.
     */
    private var downX = 0f
    private var downY = 0f

    // ── 多贴图状态 ──

    data class FaceLayer(
        val id: Int,
        val bitmap: Bitmap,
        var xPct: Float,
        var yPct: Float,
        var scale: Float,
    )

    /**
     * List order is draw order, so later layers paint on top; hit tests walk it reversed to match.
     */
    private val layers = mutableListOf<FaceLayer>()
    /**
     * Only increments, so ids are never reused during the view's life, even after removals.
     */
    private var nextLayerId = 1
    /**
     * -1 means nothing is selected; only the selected layer gets a border and handles.
     */
    private var selectedLayerId: Int = -1
    private var mode = Mode.NONE
    /**
     * Layer scale captured when the scale handle is pressed; ACTION_MOVE adds the gesture offset
     * to it.
     */
    private var initialScale = 1f

    // handles
    private val handleRadius = 16f * resources.displayMetrics.density

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FFD54F")
        style = Paint.Style.STROKE
        strokeWidth = 1.5f * resources.displayMetrics.density
    }
    private val deletePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF3D3D")
    }
    private val scalePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FFD54F")
    }

    // ── TextLayer（底部 80% 处叠字）──

    data class TextLayer(var text: String, var color: Int, var fontSize: Float)

    /**
     * Null means no caption; setTextLayer stores null for empty text.
     */
    private var textLayer: TextLayer? = null

    // ── 导出开关：true 时 drawContent 跳过 handles ──

    private var capturing: Boolean = false

    /**
     * Entering capture also clears the selection, and leaving it does not bring the selection
     * back.
     */
    fun setCapturing(capturing: Boolean) {
        this.capturing = capturing

        // 进入导出状态时清除选中状态
        if (capturing) selectedLayerId = -1
        invalidate()
    }

    fun getSelectedLayerId(): Int = selectedLayerId

    fun setSelectedLayerId(id: Int) {
        selectedLayerId = id
        invalidate()
    }

    // 按百分比中心点与缩放计算 layer 的绘制区域
    private fun getLayerRect(layer: FaceLayer): RectF {
        // Example: at density 2 and scale 0.5 this gives an 80 px square; with width 1000 and xPct
        // 50 the centre is x 500, so it spans 460 to 540.
        val defaultSizePx = 80f * resources.displayMetrics.density
        val w = defaultSizePx * layer.scale
        val h = defaultSizePx * layer.scale
        // Storing percentages keeps layers in the same relative place when the view is resized.
        val cx = width * (layer.xPct / 100f)
        val cy = height * (layer.yPct / 100f)
        return RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2)
    }

    /**
     * Square of side 2 × handleRadius centred on the top-right corner of the layer.
     */
    private fun getDeleteHandleRect(layer: FaceLayer): RectF {
        val rect = getLayerRect(layer)
        return RectF(
            rect.right - handleRadius, rect.top - handleRadius,
            rect.right + handleRadius, rect.top + handleRadius
        )
    }

    /**
     * Centred on the bottom-right corner.
     */
    private fun getScaleHandleRect(layer: FaceLayer): RectF {
        val rect = getLayerRect(layer)
        return RectF(
            rect.right - handleRadius, rect.bottom - handleRadius,
            rect.right + handleRadius, rect.bottom + handleRadius
        )
    }

    // 手柄符号画笔

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = 12f * resources.displayMetrics.density
        typeface = Typeface.DEFAULT_BOLD
    }
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val overlayTextPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.textAlign = Paint.Align.CENTER
            this.typeface = Typeface.DEFAULT_BOLD
        }

    private enum class Mode { NONE, DRAG_FACE, SCALE_FACE }

    init {
        // ViewGroups skip their own drawing by default; this switches it back on.
        setWillNotDraw(false)
        setBackgroundColor(Color.WHITE)
    }

    // ── 公开 API ──

    /**
     * 把 body 设为待处理的图。
     * 回收旧 body，并重置缩放、旋转与透明度；已有的 FaceLayer 保持不变。
     */
    fun setBody(bitmap: Bitmap) {
        // The previous bitmap is recycled, so callers must not keep using a body they passed in
        // earlier.
        body?.recycle()
        body = bitmap
        matrix.reset()
        scale = 1f
        rotation = 0f
        opacity = 1f
        // While the view has no size this leaves the matrix reset; onSizeChanged recomputes it
        // after layout.
        updateMatrix()
        invalidate()
    }

    /**
     * 把当前合成画面（body + 所有 FaceLayer + TextLayer）渲染为一张 Bitmap（导出时用）。
     * 内部临时把 `capturing=true` 让 handles 隐藏，渲染完成后恢复。
     * View 尚无尺寸时返回 null。
     */
    fun exportBitmap(): Bitmap? {
        // Bitmap.createBitmap rejects zero dimensions, hence the early null.
        if (width <= 0 || height <= 0) {
            return null
        }
        val bmp = Bitmap.createBitmap(
            width, height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bmp)
        // The view's white background, which drawContent itself does not paint.
        canvas.drawColor(Color.WHITE)
        val savedCapturing = capturing
        val savedSelectedLayerId = selectedLayerId
        // Hides the selection border and handles in the exported image; the earlier flag is put
        // back afterwards.
        capturing = true
        drawContent(canvas)
        capturing = savedCapturing
        selectedLayerId = savedSelectedLayerId
        return bmp
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Drawing after super places the composite above any child views.
        super.dispatchDraw(canvas)
        drawContent(canvas)
    }

    /**
     * 渲染 composer 内容到指定 canvas，不进行 capturing / selectedLayerId 路径开关。
     * 纯 drawing path，caller 需自行设定好 capturing 和 selectedLayerId。
     *
     * 导出流程见 [exportBitmap]。
     */
    @Suppress("LongMethod")
    private fun drawContent(canvas: Canvas) {
        // Layer rects and the caption position are fractions of the view size, so an unsized view
        // has nothing to draw.
        if (width == 0 || height == 0) return

        // 1) 先画 body
        val currentBody = body
        if (currentBody != null) {
            // Example: opacity 0.5 gives alpha 127.
            bitmapPaint.alpha = (opacity * 255).toInt()
            canvas.drawBitmap(currentBody, matrix, bitmapPaint)
        }

        // 2) 画所有 layer + active handles; the body's opacity does not apply to them
        bitmapPaint.alpha = 255
        for (layer in layers) {
            val rect = getLayerRect(layer)
            // A null source rect stretches the whole bitmap into the layer's square, whatever its
            // aspect ratio.
            canvas.drawBitmap(layer.bitmap, null, rect, bitmapPaint)

            // Handles are drawn only for the selected layer and never while capturing.
            if (!capturing && layer.id == selectedLayerId) {
                canvas.drawRect(rect, borderPaint)

                val del = getDeleteHandleRect(layer)
                canvas.drawCircle(
                    del.centerX(), del.centerY(), handleRadius, deletePaint
                )
                drawCenteredText(canvas, "×", del.centerX(), del.centerY())

                val sc = getScaleHandleRect(layer)
                canvas.drawCircle(
                    sc.centerX(), sc.centerY(), handleRadius, scalePaint
                )
                drawCenteredText(canvas, "⤡", sc.centerX(), sc.centerY())
            }
        }

        // 3) 叠字：底部 80% 居中
        val tl = textLayer
        if (tl != null) {
            overlayTextPaint.color = tl.color
            // Converted to pixels with the display density.
            overlayTextPaint.textSize = tl.fontSize * resources.displayMetrics.density
            val cx = width / 2f
            // 底部 80% 位置
            val cy = height * 0.80f
            val fm = overlayTextPaint.fontMetrics
            // Ascent is negative, so subtracting the mean of ascent and descent lowers the
            // baseline until the glyphs' vertical middle sits on cy.
            val baseline = cy - (fm.ascent + fm.descent) / 2f
            canvas.drawText(tl.text, cx, baseline, overlayTextPaint)
        }
    }

    private fun drawCenteredText(canvas: Canvas, text: String, cx: Float, cy: Float) {
        val fm = textPaint.fontMetrics
        // Same centring as the caption, so the handle glyph sits in the middle of its circle.
        val baseline = cy - (fm.ascent + fm.descent) / 2f
        canvas.drawText(text, cx, baseline, textPaint)
    }

    private fun updateMatrix() {
        val bmp = body
        if (bmp == null) {
            matrix.reset()
            return
        }
        matrix.reset()
        if (width == 0 || height == 0) return

        // The body is fitted into a square of 80% of the shorter side. Example: a 1000×800 view
        // and a 400×200 body give a box of 640 and a base scale of min(1.6, 3.2) = 1.6, so 640×320
        // at scale 1.
        val mediaBoxScale = Math.min(width, height) * 0.8f
        val baseScale =
            Math.min(mediaBoxScale / bmp.width, mediaBoxScale / bmp.height)
        val finalScale = baseScale * scale

        matrix.postScale(finalScale, finalScale)
        matrix.postRotate(rotation)

        // Only the mapped top-left and bottom-right corners are used to find the extent that is
        // centred.
        val dst = floatArrayOf(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat())
        matrix.mapPoints(dst)

        val bLeft = Math.min(dst[0], dst[2])
        val bRight = Math.max(dst[0], dst[2])
        val bTop = Math.min(dst[1], dst[3])
        val bBottom = Math.max(dst[1], dst[3])

        // In the example with no rotation, dx = (1000 − 640)/2 − 0 = 180 and dy = (800 − 320)/2 =
        // 240, which centres the body.
        val dx = (width - (bRight - bLeft)) / 2f - bLeft
        val dy = (height - (bBottom - bTop)) / 2f - bTop

        matrix.postTranslate(dx, dy)
    }

    fun applyTransform(opacity: Float, scale: Float, rotation: Float) {
        // Only opacity is clamped, to 0–1; scale and rotation in degrees go to the matrix
        // unchanged.
        this.opacity = opacity.coerceIn(0f, 1f)
        this.scale = scale
        this.rotation = rotation
        updateMatrix()
        invalidate()
    }

    // ── 多贴图 API ──

    /**
     * 把一张萌王 bitmap 加到画面上。callers 负责 bitmap 的解码与缩放。
     * 新增的 FaceLayer 默认定位在画面中心，scale=0.5。
     */
    fun addFaceLayer(bitmap: Bitmap) {
        // 默认 scale=0.5：face 为默认尺寸（80dp）的一半，避免新增 face 默认撑满画面。
        val layer = FaceLayer(
            id = nextLayerId++,
            bitmap = bitmap,
            xPct = 50f,
            yPct = 50f,
            scale = 0.5f,
        )
        // The new layer goes on top and is selected, so its handles show at once.
        layers.add(layer)
        selectedLayerId = layer.id
        invalidate()
    }

    /** 清空所有图层贴图。 */
    fun clearFaceLayers() {
        // Every layer bitmap is recycled, so callers must not reuse them.
        for (l in layers) l.bitmap.recycle()
        layers.clear()
        selectedLayerId = -1
        invalidate()
    }

    /**
     * 删除单个 FaceLayer。
     * 移除视觉 + 回收位图 + 清除选择态，与 MotionEvent 路径共用。
     */
    fun removeFaceLayer(id: Int) {
        // The bitmap is recycled before the layer is removed; an unknown id changes nothing but
        // still invalidates.
        layers.firstOrNull { it.id == id }?.bitmap?.recycle()
        layers.removeAll { it.id == id }
        if (selectedLayerId == id) selectedLayerId = -1
        invalidate()
    }

    /**
     * 设置叠字 TextLayer（空文本时清除）。
     */
    fun setTextLayer(text: String, color: Int, fontSizeSp: Float) {
        // The font size is stored as given and turned into pixels at draw time.
        textLayer = if (text.isEmpty()) null else TextLayer(text, color, fontSizeSp)
        invalidate()
    }

    /** 是否存在至少一个 FaceLayer */
    fun hasLayers(): Boolean = layers.isNotEmpty()

    fun hasLayer(id: Int): Boolean = layers.any { it.id == id }

    // ── 触摸 ──

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
                downX = event.x
                downY = event.y

                // While capturing, presses fall through to the deselect below.
                if (!capturing) {
                    // 导出过程中不做命中检测，不允许交互
                    // 删除手柄命中检测: only the selected layer shows its handles
                    for (layer in layers.asReversed()) {
                        val del = getDeleteHandleRect(layer)
                        if (layer.id == selectedLayerId && isPointInCircle(event.x, event.y, del.centerX(), del.centerY(), handleRadius)) {
                            selectedLayerId = layer.id
                            mode = Mode.NONE
                            // Deletes on press without waiting for ACTION_UP; mode NONE makes the
                            // rest of the gesture do nothing.
                            removeFaceLayer(layer.id)
                            return true
                        }
                    }

                    // 缩放手柄命中检测
                    for (layer in layers.asReversed()) {
                        val sc = getScaleHandleRect(layer)
                        if (layer.id == selectedLayerId && isPointInCircle(event.x, event.y, sc.centerX(), sc.centerY(), handleRadius)) {
                            selectedLayerId = layer.id
                            mode = Mode.SCALE_FACE
                            initialScale = layer.scale
                            return true
                        }
                    }

                    // 拖动检测
                    for (layer in layers.asReversed()) {
                        val r = getLayerRect(layer)
                        if (r.contains(event.x, event.y)) {
                            selectedLayerId = layer.id
                            mode = Mode.DRAG_FACE
                            return true
                        }
                    }
                }

                // A press on empty space ends any gesture and clears the selection.
                mode = Mode.NONE
                selectedLayerId = -1
                invalidate()
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - lastX
                val dy = event.y - lastY

                when (mode) {
                    Mode.DRAG_FACE -> {
                        // The layer may have been removed during the gesture; the event is still
                        // consumed.
                        val layer = layers.firstOrNull { it.id == selectedLayerId } ?: return true
                        if (width == 0 || height == 0) return true
                        // The pixel delta becomes a percentage of the view size, clamped to 5–95
                        // so the layer centre stays inside. Example: width 1000 and dx 20 add 2.
                        layer.xPct = (layer.xPct + dx * 100f / width).coerceIn(5f, 95f)
                        layer.yPct = (layer.yPct + dy * 100f / height).coerceIn(5f, 95f)
                        invalidate()
                    }

                    Mode.SCALE_FACE -> {
                        val layer = layers.firstOrNull { it.id == selectedLayerId } ?: return true
                        // Sum of the x and y offsets from the down point in units of 100 dp, so
                        // moving down-right grows the layer and up-left shrinks it. Example: at
                        // density 2, 100 px right plus 100 px down adds 200/200 = 1, turning 0.5
                        // into 1.5, then clamped to 0.2–2.0.
                        val dist = (event.x - downX + (event.y - downY)) / (100f * resources.displayMetrics.density)
                        layer.scale = (initialScale + dist).coerceIn(0.2f, 2.0f)
                        invalidate()
                    }

                    Mode.NONE -> {}
                }

                lastX = event.x
                lastY = event.y
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Only the gesture mode ends; the layer and the selection stay as they are.
                mode = Mode.NONE
                return true
            }
        }

        // Reached only for other actions, such as extra pointers going down or up.
        return super.onTouchEvent(event)
    }

    /**
     * Compares squared distances, so no square root is needed.
     */
    private fun isPointInCircle(px: Float, py: Float, cx: Float, cy: Float, r: Float): Boolean {
        val d = (px - cx) * (px - cx) + (py - cy) * (py - cy)
        return d <= r * r
    }

    // ── Lifecycle ──

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Frees every bitmap the view owns; caption and selection state are left untouched.
        body?.recycle()
        body = null
        for (l in layers) l.bitmap.recycle()
        layers.clear()
    }

    override fun onSizeChanged(w: Int, h: Int, ow: Int, oh: Int) {
        super.onSizeChanged(w, h, ow, oh)
        // Refits the body, because its fit depends on the view size.
        updateMatrix()
    }
}
