package surf.data.tasks

import org.junit.rules.ExternalResource
import java.lang.reflect.Modifier

/**
 * Test rule for the state every test class shares. Before a test it waits until no SurfApp
 * start-up task still runs, its own app's included, so none can land in the test's state later;
 * after it, AppState is put back as the rule found it.
 */
class KeepAppState : ExternalResource() {
    private val fields = AppState::class.java.declaredFields.filter { !Modifier.isFinal(it.modifiers) }
    private var saved: List<Any?> = emptyList()

    override fun before() {
        settle()
        saved = fields.map { it.get(null) }
    }

    override fun after() {
        settle()
        fields.zip(saved).forEach { (field, value) -> field.set(null, value) }
    }

    companion object {
        /** Start-up work in progress: a data task, SurfApp's launch, or an HTTP call on its way. */
        private fun busy() = Thread.getAllStackTraces().any { (thread, stack) ->
            thread != Thread.currentThread() && (thread.name.startsWith("OkHttp http") || stack.any {
                it.className.startsWith("surf.data.tasks.") || it.className.startsWith("com.ralderel.vpn.SurfApp")
            })
        }

        /** Returns once no start-up work has been seen for 200 ms in a row. */
        @JvmStatic
        fun settle() {
            val end = System.currentTimeMillis() + 30_000
            var quietSince = System.currentTimeMillis()
            while (System.currentTimeMillis() - quietSince < 200) {
                check(System.currentTimeMillis() < end) { "start-up tasks still running" }
                if (busy()) quietSince = System.currentTimeMillis()
                Thread.sleep(10)
            }
        }
    }
}
