// Stand-in: androidx.lifecycle's compiled observer type d0_2; no served jar holds that name.
package androidx.lifecycle;

public interface d0_2 {
}
