// Stand-in for a video player SDK internal as its pieces here call it (the real SDK is served by no registry): the scopes that the player's components run their main-thread work in.
package com.bitmovin.player.base.internal.util

import com.bitmovin.player.core.p.ScopeProvider
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/** A scope on the provider's main dispatcher whose job is a child of the provider's: cancelling it leaves the provider running. */
fun ScopeProvider.createMainScope(name: String): CoroutineScope =
    CoroutineScope(parentContext + SupervisorJob(parentContext[Job]) + CoroutineName(name))

fun createMainScope(scopeProvider: ScopeProvider): CoroutineScope = scopeProvider.createMainScope("MainScope")
