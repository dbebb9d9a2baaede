/*
 * Models a small set of bit flags stored in one byte. Four singleton flags cover the single bits
 * 1, 2, 4 and 8, and ByteFlags holds any combination. union ORs two sets into a new ByteFlags, and
 * contains tests whether every bit of the argument is set in the receiver. Each singleton parcels
 * as one placeholder int and unparcels back to the same object, while ByteFlags parcels its byte
 * and unparcels into a new instance.
 */
package com.garvevik.mtools.signup

import android.os.Parcel
import android.os.Parcelable
import kotlin.experimental.and
import kotlin.experimental.or

/**
 * A set of bit flags backed by a Byte. All implementations are Parcelable.
 *
 * Known implementations below.
 *
 * 1. ByteFlags:
 *
 *   Holds any combination of bits, e.g. the result of [union]
 *
 * 2. Bit1Flags:
 *
 *   Subclass with the value { 1 }
 *
 * 3. Bit2Flags:
 *
 *   Subclass with the value { 1 << 1 }
 *
 * 4. Bit4Flags:
 *
 *   Subclass with the value { 1 << 2 }
 *
 * 5. Bit8Flags:
 *
 *   Subclass with the value { 1 << 3 }
 */
sealed class Flags(private val flagBits: Byte) : Parcelable {

    open val bits: Byte get() = flagBits

    /**
     * Always returns a new ByteFlags, even when both sides are the same singleton:
     * Bit1Flags.union(Bit1Flags) gives ByteFlags(1), which is not == Bit1Flags because neither
     * type overrides equals.
     */
    fun union(other: Flags): ByteFlags = ByteFlags(bits or other.bits)

    /**
     * The infix and binds tighter than ==, so the test is (bits and other.bits) == other.bits. For
     * ByteFlags(0b0101), contains(Bit4Flags) gives 0b0100 == 0b0100, which is true, and
     * contains(Bit2Flags) gives 0 == 0b10, which is false. An argument with no bits set is
     * contained in every set.
     */
    fun contains(other: Flags) = this == other || bits and other.bits == other.bits


    object Bit1Flags : Flags(0b1) {
        @JvmField val CREATOR = object: Parcelable.Creator<Bit1Flags> {
            override fun createFromParcel(parcel: Parcel): Bit1Flags {
                // Discards the placeholder int written by writeToParcel and returns the singleton,
                // so identity checks still hold after unparcelling.
                parcel.readInt()
                return Bit1Flags
            }

            override fun newArray(size: Int): Array<Bit1Flags?> {
                return arrayOfNulls(size)
            }
        }
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    object Bit2Flags : Flags(0b10) {
        @JvmField val CREATOR = object: Parcelable.Creator<Bit2Flags> {
            override fun createFromParcel(parcel: Parcel): Bit2Flags {
                parcel.readInt()
                return Bit2Flags
            }

            override fun newArray(size: Int): Array<Bit2Flags?> {
                return arrayOfNulls(size)
            }
        }
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }


    object Bit4Flags : Flags(0b100) {
        @JvmField val CREATOR = object: Parcelable.Creator<Bit4Flags> {
            override fun createFromParcel(parcel: Parcel): Bit4Flags {
                parcel.readInt()
                return Bit4Flags
            }

            override fun newArray(size: Int): Array<Bit4Flags?> {
                return arrayOfNulls(size)
            }
        }
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    object Bit8Flags : Flags(0b1000) {
        @JvmField val CREATOR = object: Parcelable.Creator<Bit8Flags> {
            override fun createFromParcel(parcel: Parcel): Bit8Flags {
                parcel.readInt()
                return Bit8Flags
            }

            override fun newArray(size: Int): Array<Bit8Flags?> {
                return arrayOfNulls(size)
            }
        }
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    class ByteFlags(private val value: Byte) : Flags(value) {
        override val bits: Byte get() = value


        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes exactly one byte, and CREATOR reads it back in the same order into a new
            // ByteFlags.
            dest.writeByte(this.value)
        }

        companion object {
           @JvmField val CREATOR = object : Parcelable.Creator<ByteFlags> {
                override fun createFromParcel(parcel: Parcel): ByteFlags {
                    return ByteFlags((parcel.readByte()))
                }

                override fun newArray(size: Int): Array<ByteFlags?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }
}
