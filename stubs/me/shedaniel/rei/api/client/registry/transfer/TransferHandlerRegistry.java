// Stand-in for REI's transfer handler registry.
package me.shedaniel.rei.api.client.registry.transfer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TransferHandlerRegistry {

    public final List<TransferHandler> handlers = new ArrayList<>();

    public void register(TransferHandler handler) {
        handlers.add(handler);
        handlers.sort(Comparator.comparingDouble(TransferHandler::getPriority).reversed());
    }
}
