/*
 * Exposes three optional string settings, each stored under its own name in the parent
 * PropertyStore. Reads fall back to a default object that returns null, and writes, null included,
 * go through setOptStringProperty.
 */
package unnamed

class FirebaseConfig(parent: PropertyStore, key: String) : PropertyStore(parent, key) {
    var apiKey: String?
        get() = getOptStringProperty("apiKey", ApiKeyDefault)
        set(value) = setOptStringProperty("apiKey", value)

    var appId: String?
        get() = getOptStringProperty("appId", AppIdDefault)
        set(value) = setOptStringProperty("appId", value)

    var projectId: String?
        get() = getOptStringProperty("projectId", ProjectIdDefault)
        set(value) = setOptStringProperty("projectId", value)
}
