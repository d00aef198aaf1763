/*
 * Record of an ad provider, its token and an enabled flag, all set only by the constructor.
 */
package com.belribex.anycam;

final class AdIdentity {

  enum AdProvider {
    GOOGLE(0x0),
    AMAZON(0x1);

    private int code;

    AdProvider(int code) {
      this.code = code;
    }

    /**
     * Renders the numeric code, so AMAZON prints as 1.
     */
    @Override
    public final String toString() {  return String.valueOf(code); }
  }

  private String token;
  private boolean enabled;
  private AdProvider provider;

  AdIdentity(AdProvider adProvider, String token, boolean enabled) {
    this.provider = adProvider;
    this.token = token;
    this.enabled = enabled;
  }

  final String getToken() { return token; }

  final boolean isEnabled() { return enabled; }

  @Override public final String toString() {
    // Token abc with enabled true gives {abc}true.
    return String.format("{%s}%s", token, enabled);
  }

}
