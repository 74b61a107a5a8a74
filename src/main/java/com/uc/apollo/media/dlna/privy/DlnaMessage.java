package com.uc.apollo.media.dlna.privy;

/**
 * A message the native DMC sent (DMCImpl.onMessage).
 */
final class DlnaMessage extends DlnaBaseMessage {
}
