package realtime.socket.client;

/**
 * The socket connection that a {@link SocketListener} callback reports on.
 */
public class SignInState {
}
