package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class a implements Parcelable {
  public String g;
  
  public long h;
  
  public g_2 i;
  
  public String j;
  
  public String k;
  
  public GallevoAccidentConfidence l;
  
  public String m;
  
  public int n;
  
  public a() {}
  
  /**
   * l is an enum, so reference comparison is enough; h and n are compared first as cheap
   * primitives.
   */
  public boolean equals(Object o) {
    if (this == o)
      return true; 
    if (o == null || a.class != o.getClass())
      return false; 
    a that = (a)o;
    if (this.h != that.h)
      return false; 
    if (this.n != that.n)
      return false; 
    if ((this.g != null) ? !this.g.equals(that.g) : (that.g != null))
      return false; 
    if ((this.i != null) ? !this.i.equals(that.i) : (that.i != null))
      return false; 
    if ((this.j != null) ? !this.j.equals(that.j) : (that.j != null))
      return false; 
    if ((this.k != null) ? !this.k.equals(that.k) : (that.k != null))
      return false; 
    if (this.l != that.l)
      return false; 
    return ((this.m != null) ? this.m.equals(that.m) : (that.m == null));
  }
  
  /**
   * Combines the same fields as equals, with 31 as the multiplier; h is folded from 64 bits to 32
   * by XOR with its upper half.
   */
  public int hashCode() {
    int result = (this.g != null) ? this.g.hashCode() : 0;
    result = 31 * result + (int)(this.h ^ this.h >>> 32L);
    result = 31 * result + ((this.i != null) ? this.i.hashCode() : 0);
    result = 31 * result + ((this.j != null) ? this.j.hashCode() : 0);
    result = 31 * result + ((this.k != null) ? this.k.hashCode() : 0);
    result = 31 * result + ((this.l != null) ? this.l.hashCode() : 0);
    result = 31 * result + ((this.m != null) ? this.m.hashCode() : 0);
    result = 31 * result + this.n;
    return result;
  }
  
  public int describeContents() {
    return 0;
  }
  
  /**
   * The write order must match the parcel constructor exactly. A null l throws a
   * NullPointerException here.
   */
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.g);
    dest.writeLong(this.h);
    dest.writeParcelable(this.i, flags);
    dest.writeString(this.j);
    dest.writeString(this.k);
    dest.writeString(this.l.name());
    dest.writeString(this.m);
    dest.writeInt(this.n);
  }
  
  public static final Parcelable.Creator<a> CREATOR = new Parcelable.Creator<a>() {
      public a createFromParcel(Parcel source) {
        return new a(source);
      }
      
      public a[] newArray(int size) {
        return new a[size];
      }
    };
  
  private a(Parcel in) {
    this.g = in.readString();
    this.h = in.readLong();
    this.i = (g_2)in.readParcelable(g_2.class.getClassLoader());
    this.j = in.readString();
    this.k = in.readString();
    // valueOf throws if the name written does not match a current constant.
    this.l = GallevoAccidentConfidence.valueOf(in.readString());
    this.m = in.readString();
    this.n = in.readInt();
  }
}
