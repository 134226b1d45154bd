package state;

/** Position of a TripleProgressView state id (1 START_SCAN .. 8 REMOVAL_PROGRESS) in its state list. */
public final class BitIndex {
    private BitIndex() {
    }

    public static int groupOf(int stateId) {
        return stateId - 1;
    }
}
