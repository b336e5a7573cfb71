package app.coins

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

/** Shows [text] as a short toast over the fragment's activity. */
class ShowTextTask(
    private val fragment: ToastFragment,
    private val text: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(fragment.requireContext(), text, Toast.LENGTH_SHORT).show()
    }
}
