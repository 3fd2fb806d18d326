package realtime.socket.client;

import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFrame;

import java.util.List;
import java.util.Map;

/**
 * A listener interface to receive callbacks on socket connection and
 * disconnection.
 *
 */
public interface SocketListener {
	/**
	 * Called when a connection is established.
	 * 
	 * @param headers The headers. It maps header names to list of values.
	 */
	void onConnected(SignInState threshold, Map<String, List<String>> headers);

	/**
	 * Called when a connection with the server closed.
	 * 
	 * @param serverCloseFrame The close frame sent from the server.
	 * @param clientCloseFrame The close frame sent from the client to the server.
	 * @param closedByServer Whether the connection was closed by the server or not.
	 */
	void onDisconnected(SignInState threshold, WebSocketFrame serverCloseFrame,
			WebSocketFrame clientCloseFrame, boolean closedByServer);

	/**
	 * Called when the socket fails to connect.
	 * 
	 * @param cause The exception that caused the failure
	 */
	void onConnectError(SignInState threshold, WebSocketException cause);

	/**
	 * Socket auth related call backs
	 */
	void onSetAuthToken(String token, SignInState state);

	/**
	 * Reports the authentication outcome with the sign-in state. The flag is a boxed Boolean, so
	 * it may be null. Unboxing it without a check would then throw NullPointerException.
	 */
	void onAuthentication(SignInState state, Boolean authentication);
}
