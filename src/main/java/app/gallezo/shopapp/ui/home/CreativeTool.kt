/*
 * Lists the creative tools in the order the grid shows them, each with its labels, icon, colors
 * and the Route that decides which screen opens.
 */
package app.gallezo.shopapp.ui.home

import app.gallezo.shopapp.R

/**
 * 创作工具定义
 */
enum class CreativeTool(
    val title: String,
    val subtitle: String,
    val iconRes: Int,
    val iconBgColor: Int,
    val iconTintColor: Int,
    val route: Route
) {
    /**
     * Opaque literals such as 0xFF7C3AED exceed the Int range and are Long in Kotlin, hence
     * toInt(). The background value reuses the same RGB with alpha 0x14, which gives a faint wash
     * of the tint color.
     */
    LONG_IMAGE(
        "长图拼接",
        "多张图片纵向拼接",
        R.drawable.ic_image,
        0x147C3AED,
        0xFF7C3AED.toInt(),
        Route.LONG_IMAGE
    ),
    GRID_CROP(
        "九宫切图",
        "将图片切成多宫格",
        R.drawable.ic_filter,
        0x14F472B6,
        0xFFF472B6.toInt(),
        Route.GRID_CROP
    ),
    IMAGE_CROP(
        "图片裁剪",
        "自由裁剪图片尺寸",
        R.drawable.ic_create,
        0x14A78BFA,
        0xFFA78BFA.toInt(),
        Route.IMAGE_CROP
    ),
    /**
     * Its background alpha is 0x10 instead of 0x14, and its route is CREATE, not a route with the
     * same name as the constant.
     */
    EMOJI_CREATE(
        "表情包制作",
        "自定义创作表情包",
        R.drawable.ic_star,
        0x107C3AED,
        0xFF7C3AED.toInt(),
        Route.CREATE
    );

    enum class Route {
        LONG_IMAGE, GRID_CROP, IMAGE_CROP, CREATE
    }
}
