/*
 * The plugin side that a WebView bridge posts through.
 */
package app.tasks;

import common.SharedComponent;

public final class Host {
  public final SharedComponent registrar;

  public Host(SharedComponent registrar) {
    this.registrar = registrar;
  }
}
