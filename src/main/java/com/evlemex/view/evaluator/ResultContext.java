/*
 * Holds three SubResult slots, each starting as a fresh SubResult and replaceable through its
 * setter. Equality and hashing take all three slots into account in a fixed order.
 */
package com.evlemex.view.evaluator;

public class ResultContext {
    //important
    private SubResult result1 = new SubResult();
    //utils
    private SubResult result2 = new SubResult();
    //common
    private SubResult result3 = new SubResult();

    public SubResult getResult1() {
        return result1;
    }

    public void setResult1(SubResult result1) {
        this.result1 = result1;
    }

    public SubResult getResult2() {
        return result2;
    }

    public void setResult2(SubResult result2) {
        this.result2 = result2;
    }

    public SubResult getResult3() {
        return result3;
    }

    public void setResult3(SubResult result3) {
        this.result3 = result3;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ResultContext that = (ResultContext) o;

        if (!result1.equals(that.result1)) return false;
        if (!result2.equals(that.result2)) return false;
        // Two contexts are equal only when all three slots are equal pairwise.
        return result3.equals(that.result3);
    }

    @Override
    public int hashCode() {
        // Combines the slot hashes in the usual 31-multiplier way, so order matters: hashes 1, 2
        // and 3 give (1*31+2)*31+3 = 1026.
        int result = result1.hashCode();
        result = 31 * result + result2.hashCode();
        result = 31 * result + result3.hashCode();
        return result;
    }
}
