/*
 * Narrows ApolloAction to actions whose context is a MediaPlayer and gives them their own Parcel
 * creator.
 */
package com.MelvaLor.Apollo;

import android.os.Parcel;
import android.os.Parcelable;

import com.MelvaLor.Apollo.annotations.Keep;

@SuppressWarnings("unchecked")
@Keep
public abstract class ApolloPlayAction<In, Out> extends ApolloAction<MediaPlayer, In, Out> {

    public static final Parcelable.Creator<ApolloPlayAction> CREATOR =
            new Parcelable.Creator<ApolloPlayAction>() {
                public ApolloPlayAction createFromParcel(Parcel in) {
                    // The action is rebuilt as whatever class the parcel names; the cast throws if
                    // that class is not an ApolloPlayAction.
                    return (ApolloPlayAction) ApolloAction.createFromParcel(getClass().getClassLoader(), in);
                }

                public ApolloPlayAction[] newArray(int size) {
                    return new ApolloPlayAction[size];
                }
            };
}
