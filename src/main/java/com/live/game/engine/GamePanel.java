package com.live.game.engine;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.live.game.GameCallback;
import com.live.game.GameConfig;
import com.live.game.GameResult;
import com.live.game.codec.FishProtoConverter;
import com.live.game.codec.GameProtoConverter;
import com.live.game.codec.SicBoProtoConverter;
import com.live.game.common.bet.GameRecord;
import com.live.game.common.bet.GameSnapshot;
import com.live.game.common.bet.HostData;
import com.live.game.games.MCGameId;
import com.live.game.games.sound.core.GameSoundManager;
import com.live.game.manager.LiveGameManager;
import com.live.game.model.bean.g1000.BetAreaSum;
import com.live.game.model.bean.g1000.BetOdds;
import com.live.game.model.bean.g1000.DiceResult;
import com.live.game.model.bean.g1000.MaxBetUserInfo;
import com.live.game.model.bean.g1000.SicBoState;
import com.live.game.model.bean.g1002.ExplosionFish;
import com.live.game.model.bean.g1002.FishPopulation;
import com.live.game.model.bean.g1002.FishResult;
import com.live.game.model.protobuf.PbLiveGame;
import com.live.game.model.protobuf.PbLiveGameNewFish;
import com.live.game.model.protobuf.common.PbSimpleBetReq;
import com.live.game.network.MCCmd;
import com.live.game.network.PacketDispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The game's panel in the room: balance (a tap opens the recharge), the state of the round, the
 * last result, and the game's actions. It sends the actions to the game server and shows its
 * answers and pushes, decoded by the game codec (com.live.game.codec).
 */
class GamePanel extends LinearLayout implements PacketDispatcher.Listener {

    private static final String[] SIC_BO_AREAS = {"Big", "Small", "Triple"};

    private final GameManager manager;
    private final int gameId;
    private final long roomId;

    private final TextView balanceView;
    private final TextView statusView;
    private final TextView resultView;
    private final Button amountButton;
    private final List<Button> areaButtons = new ArrayList<>();
    private Button roundButton;

    private long balance;
    private final List<Long> betOptions = new ArrayList<>(Arrays.asList(10L, 100L, 1000L, 10000L));
    private int betOptionIndex;
    private long seq;

    private final int[] odds = {2, 3, 24};
    private final long[] ownBets = new long[3];
    private final long[] totalBets = new long[3];
    /** One value a round, newest first, as the records list reads it: 1000 + d1·100 + d2·10 + d3. */
    private final List<Integer> diceHistory = new ArrayList<>();

    private int roundId;

    GamePanel(Activity activity, GameManager manager, int gameId, long roomId) {
        super(activity);
        this.manager = manager;
        this.gameId = gameId;
        this.roomId = roomId;
        setOrientation(VERTICAL);
        setBackgroundColor(0xCC1B1B3A);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);

        TextView titleView = addText(gameName(gameId), 18);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        balanceView = addText("", 14);
        balanceView.setOnClickListener(v -> {
            GameCallback callback = manager.getCallback();
            if (callback != null) {
                callback.onRechargeClick(uid());
            }
        });
        statusView = addText("Connecting…", 14);
        resultView = addText("", 14);

        LinearLayout actions = addRow();
        if (gameId == MCGameId.SicBo1000.code) {
            for (int i = 0; i < SIC_BO_AREAS.length; i++) {
                final int betId = i;
                Button button = addButton(actions, "", v -> betOnArea(betId));
                button.setEnabled(false);
                areaButtons.add(button);
            }
            updateAreaButtons();
        } else if (gameId == MCGameId.Fish1002.code || gameId == MCGameId.Plane1004.code) {
            addButton(actions, "Fire", v -> fire());
            roundButton = addButton(actions, "Round bet", v -> betOnRound());
            roundButton.setEnabled(false);
        }

        LinearLayout tools = addRow();
        amountButton = addButton(tools, "", v -> {
            betOptionIndex = (betOptionIndex + 1) % betOptions.size();
            updateAmount();
        });
        addButton(tools, "Rules", v -> {
            GameCallback callback = manager.getCallback();
            if (callback != null) {
                callback.onShowRule(gameId);
            }
        });
        if (gameId == MCGameId.SicBo1000.code) {
            addButton(tools, "Records", v -> {
                GameCallback callback = manager.getCallback();
                if (callback != null) {
                    callback.onShowDiceRecords(uid(), gameId, new ArrayList<>(diceHistory));
                }
            });
        }
        final Button music = addButton(tools, "Music: on", null);
        music.setOnClickListener(v -> {
            boolean open = music.isSelected();
            music.setSelected(!open);
            music.setText(open ? "Music: on" : "Music: off");
            GameSoundManager.getInstance().setEnabled(open);
            GameCallback callback = manager.getCallback();
            if (callback != null) {
                callback.onMusicSwitch(open);
            }
        });
        updateAmount();
        setBalance(0);
    }

    private static String gameName(int gameId) {
        if (gameId == MCGameId.SicBo1000.code) {
            return "Sic Bo";
        } else if (gameId == MCGameId.Fish1002.code) {
            return "Fishing";
        } else if (gameId == MCGameId.Plane1004.code) {
            return "Plane";
        } else if (gameId == MCGameId.Slots1007.code) {
            return "Slots";
        }
        return "Game " + gameId;
    }

    private TextView addText(String text, int sizeSp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(Color.WHITE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private Button addButton(LinearLayout row, String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setAllCaps(false);
        button.setOnClickListener(listener);
        row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private long uid() {
        GameConfig config = manager.getConfig();
        return config != null ? config.uid : 0;
    }

    private long amount() {
        return betOptions.get(betOptionIndex);
    }

    private void updateAmount() {
        amountButton.setText(String.format(Locale.ENGLISH, "Bet %d", amount()));
    }

    private void setBalance(long balance) {
        this.balance = balance;
        balanceView.setText(String.format(Locale.ENGLISH, "Balance: %d", balance));
    }

    private void updateAreaButtons() {
        for (int i = 0; i < areaButtons.size(); i++) {
            areaButtons.get(i).setText(String.format(Locale.ENGLISH, "%s x%d\n%d / %d",
                    SIC_BO_AREAS[i], odds[i], ownBets[i], totalBets[i]));
        }
    }

    private void setBettingOpen(boolean open) {
        for (Button button : areaButtons) {
            button.setEnabled(open);
        }
    }

    private void betOnArea(int betId) {
        PbSimpleBetReq.Builder req = PbSimpleBetReq.newBuilder();
        req.setSeq(++seq);
        req.setBetId(betId);
        req.setBetPoint(amount());
        LiveGameManager.getInstance().send(MCCmd.kSimpleBetReq.code, req.build().toByteArray());
    }

    private void fire() {
        PbLiveGameNewFish.FireReq fire = PbLiveGameNewFish.FireReq.newBuilder().setBet(amount()).build();
        PbLiveGame.GameChannelPacket.Builder packet = PbLiveGame.GameChannelPacket.newBuilder();
        packet.setSeq(++seq);
        packet.setGameId(gameId);
        packet.setCmd(17);
        packet.setData(fire.toByteString());
        LiveGameManager.getInstance().send(MCCmd.kGameChannel2SvrReq.code, packet.build().toByteArray());
    }

    private void betOnRound() {
        PbLiveGame.SimpleBetReq.Builder req = PbLiveGame.SimpleBetReq.newBuilder();
        req.setSeq(++seq);
        req.setTargetId(roundId);
        req.setBet(amount());
        LiveGameManager.getInstance().send(MCCmd.kSimpleBetReq.code, req.build().toByteArray());
    }

    private void reportResult(long winAmount, List<Integer> dices) {
        GameCallback callback = manager.getCallback();
        if (callback != null) {
            GameResult result = new GameResult();
            result.gameId = gameId;
            result.balance = balance;
            result.winAmount = winAmount;
            result.dices = dices;
            callback.onGameResult(roomId, winAmount > 0 ? uid() : 0, winAmount, result);
        }
    }

    private void reportFailure(int cmd, int code) {
        GameCallback callback = manager.getCallback();
        if (callback != null) {
            callback.onGameActionFailed(uid(), cmd, roomId, code);
        }
    }

    /**
     * A reply to one of the panel's requests.
     */
    void onResponse(int cmd, byte[] body) throws InvalidProtocolBufferException {
        if (body == null) {
            return;
        }
        if (cmd == MCCmd.kEnterGameReq.code || cmd == MCCmd.kCreateGameRoomReq.code) {
            GameRecord record = GameProtoConverter.parseGameRecord(body);
            if (!record.betRanks.isEmpty()) {
                betOptions.clear();
                betOptions.addAll(record.betRanks);
                betOptionIndex = 0;
                updateAmount();
            }
            setBalance(record.balance);
            if (gameId == MCGameId.SicBo1000.code) {
                for (BetOdds item : SicBoProtoConverter.parseSicBoConfig(record.config).config) {
                    if (item.betId >= 0 && item.betId < odds.length) {
                        odds[item.betId] = item.odds;
                    }
                }
                updateAreaButtons();
                statusView.setText("Waiting for the next round");
            } else {
                statusView.setText("Ready");
            }
            GameCallback callback = manager.getCallback();
            if (callback != null) {
                callback.onGameReady();
            }
        } else if (cmd == MCCmd.kGameQueryBalanceReq.code) {
            setBalance(GameProtoConverter.parseBalance(body).balance);
        } else if (cmd == MCCmd.kSimpleBetReq.code) {
            GameSnapshot rsp = GameProtoConverter.parseGameSnapshot(body);
            setBalance(rsp.balance);
            if (gameId == MCGameId.SicBo1000.code) {
                if (rsp.error != 0) {
                    resultView.setText("Betting is closed");
                    reportFailure(cmd, rsp.error);
                }
            } else {
                resultView.setText(rsp.destroy
                        ? String.format(Locale.ENGLISH, "Round bet won %d", rsp.bonusPoint)
                        : "Round bet lost");
                if (rsp.destroy) {
                    reportResult(rsp.bonusPoint, new ArrayList<>());
                }
            }
        } else if (cmd == MCCmd.kMultiBetReq.code) {
            com.live.game.common.bet.GameResult rsp = GameProtoConverter.parseGameResult(body);
            setBalance(rsp.balance);
            if (rsp.error != 0) {
                reportFailure(cmd, rsp.error);
            }
        } else if (cmd == MCCmd.kGameChannel2SvrReq.code) {
            onChannel(GameProtoConverter.parseHostData(body));
        }
    }

    void onError(int cmd, int code, String message) {
        resultView.setText(message);
        reportFailure(cmd, code);
    }

    @Override
    public void onPacket(int cmd, byte[] data) {
        if (cmd != MCCmd.kGameChannelNotifyApp.code) {
            return;
        }
        try {
            HostData packet = GameProtoConverter.parseHostData(data);
            if (packet != null && packet.gameId == gameId) {
                onChannel(packet);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    private void onChannel(HostData packet) throws InvalidProtocolBufferException {
        switch (packet.selector) {
            case 16: {
                PbLiveGameNewFish.BonusPush push = PbLiveGameNewFish.BonusPush.parseFrom(packet.data);
                statusView.setText(String.format(Locale.ENGLISH, "Bonus fish: %d", push.getCount()));
                break;
            }
            case 18: {
                FishResult rsp = FishProtoConverter.parseFishResult(packet.data);
                setBalance(rsp.silverBalance);
                resultView.setText(rsp.destroy
                        ? String.format(Locale.ENGLISH, "Hit x%d, won %d", rsp.odds, rsp.bonusPoint)
                        : "Missed");
                if (rsp.destroy) {
                    reportResult(rsp.bonusPoint, new ArrayList<>());
                }
                break;
            }
            case 19: {
                FishPopulation push = FishProtoConverter.parseFishPopulation(packet.data);
                roundId = push.fishPopulationId;
                if (roundButton != null) {
                    roundButton.setEnabled(true);
                }
                statusView.setText(String.format(Locale.ENGLISH, "New round x%d, %ds", push.sharkOdds, push.existTime));
                break;
            }
            case 20: {
                ExplosionFish push = FishProtoConverter.parseExplosionFish(packet.data);
                statusView.setText(String.format(Locale.ENGLISH, "A shoal of %d fish", push.canExplosionFishNum));
                break;
            }
            case 256: {
                int countdown = SicBoProtoConverter.parseSicBoTime(packet.data).betTime;
                Arrays.fill(ownBets, 0);
                Arrays.fill(totalBets, 0);
                updateAreaButtons();
                setBettingOpen(true);
                statusView.setText(String.format(Locale.ENGLISH, "Place your bets: %ds", countdown));
                break;
            }
            case 257: {
                MaxBetUserInfo bidder = SicBoProtoConverter.parseMaxBetUser(packet.data);
                setBettingOpen(false);
                statusView.setText(String.format(Locale.ENGLISH, "Highest bid %d by %s",
                        bidder.betSum, bidder.maxBetUsr.userName));
                break;
            }
            case 258: {
                SicBoState settlement = SicBoProtoConverter.parseSicBoState(packet.data);
                DiceResult dice = settlement.result;
                List<Integer> dices = Arrays.asList(dice.diceOne, dice.diceTwo, dice.diceThree);
                diceHistory.add(0, 1000 + dice.diceOne * 100 + dice.diceTwo * 10 + dice.diceThree);
                setBettingOpen(false);
                setBalance(settlement.latestBalance);
                List<String> winners = new ArrayList<>();
                for (int win : dice.bonusArea) {
                    winners.add(win >= 0 && win < SIC_BO_AREAS.length ? SIC_BO_AREAS[win] : String.valueOf(win));
                }
                statusView.setText(String.format(Locale.ENGLISH, "Dice %d %d %d: %s wins",
                        dice.diceOne, dice.diceTwo, dice.diceThree, String.join(", ", winners)));
                resultView.setText(String.format(Locale.ENGLISH, "Payout %d", settlement.myBonus));
                reportResult(settlement.myBonus, dices);
                break;
            }
            case 260: {
                BetAreaSum bet = SicBoProtoConverter.parseBetAreaSum(packet.data);
                int id = bet.betId;
                if (id >= 0 && id < ownBets.length) {
                    ownBets[id] = bet.ownBetSum;
                    totalBets[id] = bet.betAreaSum;
                    updateAreaButtons();
                }
                break;
            }
            default:
                break;
        }
    }
}
