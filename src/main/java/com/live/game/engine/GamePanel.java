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
import com.live.game.games.MCGameId;
import com.live.game.games.sound.core.GameSoundManager;
import com.live.game.manager.LiveGameManager;
import com.live.game.model.protobuf.PbLiveGame;
import com.live.game.model.protobuf.PbLiveGameNewFish;
import com.live.game.model.protobuf.PbLiveGameSicBo;
import com.live.game.model.protobuf.common.PbBetResponse;
import com.live.game.model.protobuf.common.PbSimpleBetReq;
import com.live.game.model.protobuf.common.PbSimpleBetRsp;
import com.live.game.network.MCCmd;
import com.live.game.network.PacketDispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The game's panel in the room: balance (a tap opens the recharge), the state of the round, the
 * last result, and the game's actions. It sends the actions to the game server and shows its
 * answers and pushes.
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
            PbLiveGame.EnterGameRsp rsp = PbLiveGame.EnterGameRsp.parseFrom(body);
            if (rsp.getBetOptionsCount() > 0) {
                betOptions.clear();
                betOptions.addAll(rsp.getBetOptionsList());
                betOptionIndex = 0;
                updateAmount();
            }
            setBalance(rsp.getBalance());
            if (gameId == MCGameId.SicBo1000.code) {
                PbLiveGameSicBo.OddsTable table = PbLiveGameSicBo.OddsTable.parseFrom(rsp.getGameConfig());
                for (PbLiveGameSicBo.OddsItem item : table.getOddsItemsList()) {
                    if (item.getBetId() >= 0 && item.getBetId() < odds.length) {
                        odds[item.getBetId()] = item.getOdds();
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
            setBalance(PbLiveGame.QueryBalanceRsp.parseFrom(body).getBalance());
        } else if (cmd == MCCmd.kSimpleBetReq.code) {
            if (gameId == MCGameId.SicBo1000.code) {
                PbSimpleBetRsp rsp = PbSimpleBetRsp.parseFrom(body);
                setBalance(rsp.getBalance());
                if (rsp.getErrorCode() != 0) {
                    resultView.setText("Betting is closed");
                    reportFailure(cmd, rsp.getErrorCode());
                }
            } else {
                PbLiveGame.SimpleBetRsp rsp = PbLiveGame.SimpleBetRsp.parseFrom(body);
                setBalance(rsp.getBalance());
                resultView.setText(rsp.getWin()
                        ? String.format(Locale.ENGLISH, "Round bet won %d", rsp.getWinAmount())
                        : "Round bet lost");
                if (rsp.getWin()) {
                    reportResult(rsp.getWinAmount(), new ArrayList<>());
                }
            }
        } else if (cmd == MCCmd.kMultiBetReq.code) {
            PbBetResponse rsp = PbBetResponse.parseFrom(body);
            setBalance(rsp.getBalance());
            if (rsp.getErrorCode() != 0) {
                reportFailure(cmd, rsp.getErrorCode());
            }
        } else if (cmd == MCCmd.kGameChannel2SvrReq.code) {
            onChannel(PbLiveGame.GameChannelPacket.parseFrom(body));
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
            PbLiveGame.GameChannelPacket packet = PbLiveGame.GameChannelPacket.parseFrom(data);
            if (packet.getGameId() == gameId) {
                onChannel(packet);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    private void onChannel(PbLiveGame.GameChannelPacket packet) throws InvalidProtocolBufferException {
        switch (packet.getCmd()) {
            case 16: {
                PbLiveGameNewFish.BonusPush push = PbLiveGameNewFish.BonusPush.parseFrom(packet.getData());
                statusView.setText(String.format(Locale.ENGLISH, "Bonus fish: %d", push.getCount()));
                break;
            }
            case 18: {
                PbLiveGameNewFish.FireRsp rsp = PbLiveGameNewFish.FireRsp.parseFrom(packet.getData());
                setBalance(rsp.getBalance());
                resultView.setText(rsp.getHit()
                        ? String.format(Locale.ENGLISH, "Hit x%d, won %d", rsp.getMultiple(), rsp.getWinAmount())
                        : "Missed");
                if (rsp.getHit()) {
                    reportResult(rsp.getWinAmount(), new ArrayList<>());
                }
                break;
            }
            case 19: {
                PbLiveGameNewFish.NewRoundPush push = PbLiveGameNewFish.NewRoundPush.parseFrom(packet.getData());
                roundId = push.getRoundId();
                if (roundButton != null) {
                    roundButton.setEnabled(true);
                }
                statusView.setText(String.format(Locale.ENGLISH, "New round x%d, %ds", push.getMultiple(), push.getDuration()));
                break;
            }
            case 20: {
                PbLiveGameNewFish.ShoalPush push = PbLiveGameNewFish.ShoalPush.parseFrom(packet.getData());
                statusView.setText(String.format(Locale.ENGLISH, "A shoal of %d fish", push.getCount()));
                break;
            }
            case 256: {
                PbLiveGameSicBo.StartMessage start = PbLiveGameSicBo.StartMessage.parseFrom(packet.getData());
                Arrays.fill(ownBets, 0);
                Arrays.fill(totalBets, 0);
                updateAreaButtons();
                setBettingOpen(true);
                statusView.setText(String.format(Locale.ENGLISH, "Place your bets: %ds", start.getCountdown()));
                break;
            }
            case 257: {
                PbLiveGameSicBo.BidderMessage bidder = PbLiveGameSicBo.BidderMessage.parseFrom(packet.getData());
                setBettingOpen(false);
                statusView.setText(String.format(Locale.ENGLISH, "Highest bid %d by %s",
                        bidder.getBidAmount(), bidder.getBidder().getUserName()));
                break;
            }
            case 258: {
                PbLiveGameSicBo.Settlement settlement = PbLiveGameSicBo.Settlement.parseFrom(packet.getData());
                PbLiveGameSicBo.DiceResult dice = settlement.getDiceResult();
                List<Integer> dices = Arrays.asList(dice.getDice1(), dice.getDice2(), dice.getDice3());
                diceHistory.addAll(dices);
                setBettingOpen(false);
                setBalance(settlement.getBalance());
                int win = dice.getWinBetId();
                statusView.setText(String.format(Locale.ENGLISH, "Dice %d %d %d: %s wins",
                        dice.getDice1(), dice.getDice2(), dice.getDice3(),
                        win >= 0 && win < SIC_BO_AREAS.length ? SIC_BO_AREAS[win] : String.valueOf(win)));
                resultView.setText(String.format(Locale.ENGLISH, "Payout %d", settlement.getWinPoint()));
                reportResult(settlement.getWinPoint(), dices);
                break;
            }
            case 260: {
                PbLiveGameSicBo.BetResult bet = PbLiveGameSicBo.BetResult.parseFrom(packet.getData());
                int id = bet.getBetId();
                if (id >= 0 && id < ownBets.length) {
                    ownBets[id] = bet.getOwnBetPoint();
                    totalBets[id] = bet.getTotalBetPoint();
                    updateAreaButtons();
                }
                break;
            }
            default:
                break;
        }
    }
}
