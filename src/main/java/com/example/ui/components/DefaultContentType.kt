/*
 * Singleton function that returns null for every argument it receives.
 */
package com.example.ui.components

object DefaultContentType : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?) = null
}
