// Stand-in for kotlinx.coroutines' flowCombine: the JVM name of combine(flow, flow2, transform), which the app's
// code calls by that name; it is no Kotlin API in any served version, so this hands on to combine.
package kotlinx.coroutines.flow

fun <T1, T2, R> flowCombine(
    flow: Flow<T1>,
    flow2: Flow<T2>,
    transform: suspend (T1, T2) -> R
): Flow<R> = combine(flow, flow2, transform)
