package app.common.ui.tutorial

/** Reading order: by row, then by column. */
class CellOrder : Comparator<PuzzleCell> {
    override fun compare(a: PuzzleCell, b: PuzzleCell): Int =
        compareValuesBy(a, b, { it.row }, { it.col })
}
