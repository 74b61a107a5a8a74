/*
 * Base class for typed commands that carry a string type and a Bundle of arguments and can travel
 * through a Parcel. writeToParcel writes the concrete class name, the type and the arguments in
 * that order. createFromParcel reads them back in the same order, loads the named class, calls its
 * public no-argument constructor, then sets the type and arguments. Equality and hashing depend
 * only on the type, so actions of different classes with the same type compare equal. Subclasses
 * supply execute, which runs the command against a context, an input and an output.
 */
package com.MelvaLor.Apollo;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.MelvaLor.Apollo.annotations.Keep;

import java.lang.reflect.Constructor;

/**
 * 指令对象，由 type 标识，携带 Bundle 参数；跨进程传递后按类名重新创建。
 *
 * @param <Ctx> 执行上下文
 * @param <In>  输入参数
 * @param <Out> 输出参数
 */
@Keep
@SuppressWarnings("unused")
public abstract class ApolloAction<Ctx, In, Out> implements Parcelable {
    private final static String TAG = "ApolloAction";
    private Bundle mArgs;
    private String mType;
    private String mActionClassName;

    /**
     * Records the concrete subclass name so that writeToParcel can tell the receiving side which
     * class to instantiate.
     */
    public ApolloAction() {
        mActionClassName = getClass().getName();
    }

    public void setArgs(Bundle args) {
        this.mArgs = args;
    }

    public Bundle getArgs() {
        return mArgs;
    }

    /**
     * Creates an empty Bundle on first use, so callers can add arguments without a null check;
     * later calls return that same instance.
     */
    public Bundle getArgsSafe() {
        if (mArgs == null) {
            mArgs = new Bundle();
        }
        return mArgs;
    }

    /**
     * 设置指令的 type，不能为空
     *
     * @param type
     */
    public void setType(String type) {
        if (StringUtil.isEmpty(type)) {
            throw new IllegalArgumentException("type cannot be empty");
        }
        mType = type;
    }

    public String getType() {
        return mType;
    }

    /**
     * 执行 Action 对应的指令
     *
     * @param ctx
     * @param in
     * @param out
     */
    public abstract boolean execute(Ctx ctx, In in, Out out);

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ApolloAction)) {
            return false;
        }
        // Only the other object's type is checked for null; if this object's type is null, equals
        // simply returns false.
        String objType = ((ApolloAction<?, ?, ?>) obj).mType;
        if (objType == null) {
            throw new IllegalArgumentException("ApolloAction is invalid, type is null");
        }
        return objType.equals(mType);
    }

    @Override
    public String toString() {
        return "ApolloAction={" +
                "type=" + mType +
                ", className=" + mActionClassName +
                " }";
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the type alone, so the type must be set before this is called.
        return mType.hashCode();
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Restores the runtime class name when the field is empty, for example after the Parcel
        // constructor read an empty value, so the first string written names a loadable class.
        if (StringUtil.isEmpty(mActionClassName)) {
            mActionClassName = getClass().getName();
        }
        // createFromParcel and the Parcel constructor read the class name, the type and the Bundle
        // in exactly this order.
        dest.writeString(mActionClassName);
        dest.writeString(mType);
        dest.writeBundle(mArgs);
    }

    public static final Parcelable.Creator<ApolloAction> CREATOR = new Parcelable.Creator<ApolloAction>() {
        public ApolloAction createFromParcel(Parcel in) {
            return ApolloAction.createFromParcel(getClass().getClassLoader(), in);
        }

        public ApolloAction[] newArray(int size) {
            return new ApolloAction[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel wrote them, but fills this existing instance
     * instead of loading the named class.
     */
    protected ApolloAction(Parcel in) {
        mActionClassName = in.readString();
        mType = in.readString();
        mArgs = in.readBundle(getClass().getClassLoader());
    }

    /**
     * The given loader is used only to unmarshal the Bundle; Java evaluates the three reads left
     * to right, matching the write order.
     */
    public static <T extends ApolloAction> T createFromParcel(ClassLoader classLoader, Parcel in) {
        return cloneAsLocalApolloAction(
                in.readString(),
                in.readString(),
                in.readBundle(classLoader)
        );
    }

    private static <T extends ApolloAction> T cloneAsLocalApolloAction(
            String actionClassName, String type, Bundle args) {
        T action = null;
        Class<?> clazz = null;
        try {
            // The class is resolved through ApolloAction's own loader, and because initialize is
            // false its static initializers run only when it is instantiated below.
            clazz = Class.forName(actionClassName, false, ApolloAction.class.getClassLoader());
            // Rejects names outside the ApolloAction hierarchy before the unchecked cast.
            if (!ApolloAction.class.isAssignableFrom(clazz)) {
                throw new IllegalArgumentException("not an ApolloAction: " + actionClassName);
            }
            Constructor constructor = clazz.getConstructor();
            constructor.setAccessible(true);
            // Needs a public no-argument constructor; without one, the catch handles the failure
            // and null is returned.
            action = (T)constructor.newInstance();
            // If setType throws on an empty type, the already constructed instance is still
            // returned, with its type and arguments unset.
            action.setType(type);
            action.setArgs(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (action == null && clazz != null) {
            clazz.getEnclosingClass();
        }
        return action;
    }
}
