package com.example

import androidx.lifecycle.ViewModelProvider
import org.junit.rules.ExternalResource

/**
 * Robolectric makes a new Application for each test, but lifecycle's AndroidViewModelFactory keeps
 * the first one in a static, so MainViewModel would get a stale one: it is forgotten before the
 * activity starts.
 */
class FreshViewModelFactory : ExternalResource() {
    override fun before() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }
            .set(null, null)
    }
}
