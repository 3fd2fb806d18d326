package app.injection;

/**
 * Listed as an injection target of BYODComponent; it declares no injected members and nothing in
 * the app calls it.
 */
public class ConnectionHandler {
}
