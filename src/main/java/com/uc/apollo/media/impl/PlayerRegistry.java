/*
 * Process-wide static tables keyed by DOM id: holders, per-id option maps and play-action sets.
 * All three entries for an id are dropped together when its last client is removed.
 */
package com.uc.apollo.media.impl;

import android.util.SparseArray;

import com.MelvaLor.Apollo.ApolloPlayAction;

import java.util.Map;
import java.util.Set;

public final class PlayerRegistry {
  
  public static SparseArray<MediaPlayerHolder>   holders = new SparseArray<MediaPlayerHolder>();
  public static SparseArray<Map<String, String>> options = new SparseArray<Map<String, String>>();  
  public static SparseArray<Set<ApolloPlayAction>> playActions = new SparseArray<Set<ApolloPlayAction>>();

  /**
   * Returns null if there is no holder or it has no clients; otherwise it returns the client at
   * index 0, which has the smallest key.
   */
  public static MediaPlayerClient getClient(int domId) {
    MediaPlayerHolder holder = holders.get(domId);
    if (holder == null) 
      return null;
    if (holder.clients.size() == 0)
      return null;
    return holder.clients.valueAt(0);
  }
  
  public static MediaPlayerHolder getHolder(int domId) {
    return holders.get(domId);
  }

  /**
   * The holder is released and all three tables are cleared only when removeClient reports zero
   * clients left.
   */
  static void removeIfUnused(MediaPlayerClient client, MediaPlayerHolder holder) {
    int left = holder.removeClient(client);
    if (left == 0) {
      holder.release();
      holders.remove(holder.mDomID);
      options.remove(holder.mDomID);
      playActions.remove(holder.mDomID);
    }
  }
}
