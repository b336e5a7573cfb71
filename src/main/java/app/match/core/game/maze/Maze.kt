package app.match.core.game.maze

/** One grid cell of a maze. */
data class Cell(@JvmField val row: Int, @JvmField val col: Int)

/** Maze dimensions. */
data class MazeSize(@JvmField val rows: Int, @JvmField val cols: Int)

/**
 * A maze and its start cell. verticalWalls is rows x (cols + 1): [r][c] is the wall on the left
 * edge of column c. horizontalWalls is (rows + 1) x cols: [r][c] is the wall on the top edge of row r.
 */
class Maze(
    @JvmField val start: Cell,
    @JvmField val size: MazeSize,
    @JvmField val verticalWalls: Array<BooleanArray>,
    @JvmField val horizontalWalls: Array<BooleanArray>
)
