/*
 * Retries a location client connection, reconnecting the existing client or, when it has been
 * cleared, building and connecting a new one through startClient.
 */
package com.gallevo.sdk.manager;

class ConnectRetryTask implements Runnable {

  final LocationUpdateManager owner;

  ConnectRetryTask(LocationUpdateManager owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    com.google.android.gms.common.api.GoogleApiClient client = owner.client;
    if (client != null) {
      client.connect();
    } else {
      owner.startClient();
    }
  }
}
