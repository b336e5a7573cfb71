package app.match.emoji

/** How a group of cells bounces: the scale it grows to and back, and how long that takes. */
enum class EmojiAnimations(val scale: Float, val duration: Long) {
    WIN(1.3f, 400L)
}
