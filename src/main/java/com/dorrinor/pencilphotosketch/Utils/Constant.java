/*
 * Builds the static list of forty Utility entries, each grouping the three drawable ids that share
 * a number (p, f and mm with the same index). Creating a Constant runs Data, which replaces the
 * shared static list. The list is therefore set only once some code has constructed an instance,
 * and every later construction swaps in a fresh list with the same contents. Because the list is
 * package-visible and static, code in this package reads it through the class rather than through
 * an instance.
 */
package com.dorrinor.pencilphotosketch.Utils;

import android.content.Context;

import com.dorrinor.pencilphotosketch.R;

import java.util.ArrayList;

class Constant {
    Context context;
    /**
     * Null until the first Constant is built; after that it holds forty entries in number order,
     * so index i holds the ids numbered i+1.
     */
    static ArrayList<Utility> arrayList;


    Constant(Context context) {
        this.context = context;
        // Data runs after context is assigned, and its result lands in the static field rather
        // than in this instance.
        Data();
    }

    private void Data() {
        // A new list is created rather than the old one cleared, so any caller still holding the
        // previous list keeps its forty entries unchanged.
        arrayList = new ArrayList<Utility>();
        arrayList.add(new Utility(R.drawable.p1, R.drawable.f1, R.drawable.mm1));
        arrayList.add(new Utility(R.drawable.p2, R.drawable.f2, R.drawable.mm2));
        arrayList.add(new Utility(R.drawable.p3, R.drawable.f3, R.drawable.mm3));
        arrayList.add(new Utility(R.drawable.p4, R.drawable.f4, R.drawable.mm4));
        arrayList.add(new Utility(R.drawable.p5, R.drawable.f5, R.drawable.mm5));
        arrayList.add(new Utility(R.drawable.p6, R.drawable.f6, R.drawable.mm6));
        arrayList.add(new Utility(R.drawable.p7, R.drawable.f7, R.drawable.mm7));
        arrayList.add(new Utility(R.drawable.p8, R.drawable.f8, R.drawable.mm8));
        arrayList.add(new Utility(R.drawable.p9, R.drawable.f9, R.drawable.mm9));
        arrayList.add(new Utility(R.drawable.p10, R.drawable.f10, R.drawable.mm10));
        arrayList.add(new Utility(R.drawable.p11, R.drawable.f11, R.drawable.mm11));
        arrayList.add(new Utility(R.drawable.p12, R.drawable.f12, R.drawable.mm12));
        arrayList.add(new Utility(R.drawable.p13, R.drawable.f13, R.drawable.mm13));
        arrayList.add(new Utility(R.drawable.p14, R.drawable.f14, R.drawable.mm14));
        arrayList.add(new Utility(R.drawable.p15, R.drawable.f15, R.drawable.mm15));
        arrayList.add(new Utility(R.drawable.p16, R.drawable.f16, R.drawable.mm16));
        arrayList.add(new Utility(R.drawable.p17, R.drawable.f17, R.drawable.mm17));
        arrayList.add(new Utility(R.drawable.p18, R.drawable.f18, R.drawable.mm18));
        arrayList.add(new Utility(R.drawable.p19, R.drawable.f19, R.drawable.mm19));
        arrayList.add(new Utility(R.drawable.p20, R.drawable.f20, R.drawable.mm20));
        arrayList.add(new Utility(R.drawable.p21, R.drawable.f21, R.drawable.mm21));
        arrayList.add(new Utility(R.drawable.p22, R.drawable.f22, R.drawable.mm22));
        arrayList.add(new Utility(R.drawable.p23, R.drawable.f23, R.drawable.mm23));
        arrayList.add(new Utility(R.drawable.p24, R.drawable.f24, R.drawable.mm24));
        arrayList.add(new Utility(R.drawable.p25, R.drawable.f25, R.drawable.mm25));

        // The entries keep the same pattern. To add item 41, append a Utility with the three ids
        // numbered 41 at the end so that earlier indices stay put.
        arrayList.add(new Utility(R.drawable.p26, R.drawable.f26, R.drawable.mm26));
        arrayList.add(new Utility(R.drawable.p27, R.drawable.f27, R.drawable.mm27));
        arrayList.add(new Utility(R.drawable.p28, R.drawable.f28, R.drawable.mm28));
        arrayList.add(new Utility(R.drawable.p29, R.drawable.f29, R.drawable.mm29));
        arrayList.add(new Utility(R.drawable.p30, R.drawable.f30, R.drawable.mm30));
        arrayList.add(new Utility(R.drawable.p31, R.drawable.f31, R.drawable.mm31));
        arrayList.add(new Utility(R.drawable.p32, R.drawable.f32, R.drawable.mm32));
        arrayList.add(new Utility(R.drawable.p33, R.drawable.f33, R.drawable.mm33));
        arrayList.add(new Utility(R.drawable.p34, R.drawable.f34, R.drawable.mm34));
        arrayList.add(new Utility(R.drawable.p35, R.drawable.f35, R.drawable.mm35));
        arrayList.add(new Utility(R.drawable.p36, R.drawable.f36, R.drawable.mm36));
        arrayList.add(new Utility(R.drawable.p37, R.drawable.f37, R.drawable.mm37));
        arrayList.add(new Utility(R.drawable.p38, R.drawable.f38, R.drawable.mm38));
        arrayList.add(new Utility(R.drawable.p39, R.drawable.f39, R.drawable.mm39));
        arrayList.add(new Utility(R.drawable.p40, R.drawable.f40, R.drawable.mm40));
    }

}
