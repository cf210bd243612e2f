// Stands in for `com.google.gson.a`, the R8 name the app's build gave Gson (a final class, so this
// holds one instead of extending it).
package com.google.gson

class a {
    @JvmField
    val gson: Gson = Gson()
}
